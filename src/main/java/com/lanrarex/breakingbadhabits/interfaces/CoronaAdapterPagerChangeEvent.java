/*
 * Event that carries one integer, set at construction and read through getNumber.
 */
package com.lanrarex.breakingbadhabits.interfaces;

public class CoronaAdapterPagerChangeEvent {

    int number;

    public CoronaAdapterPagerChangeEvent(int number){
        this.number=number;
    }

    public int getNumber() {
        return number;
    }
}
