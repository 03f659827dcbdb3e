/*
 * Describes one bundle for buying volts: id, volts count, name, icon url and a price.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class BuyVoltsModel {

    private double price;
    private int volts,id;
    private String name,icon_url;

    public int getId() {
        return id;
    }

    /**
     * Divides the stored double by 100, so a stored 499 returns 4.99.
     */
    public double getPrice() {
        return price/100;
    }

    public int getVolts() {
        return volts;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getName() {
        return name;
    }

}
