/*
 * Holds one module card: two int image values, a title, a description, an added flag, a
 * Lanrarex-dependent flag and a ModuleTypes kind. After construction, only homeImage, title and
 * isAdded can change through setters. The other fields keep their constructor values.
 */
package com.lanrarex.breakingbadhabits.model;

public class HomeModule {
    private int homeImage;
    private String title;
    private int image;
    private String desc;
    private boolean isAdded;
    private boolean isLanrarexDependent;
    private ModuleTypes type;

    /**
     * Takes homeImage before image, while the getters and fields list them the other way round.
     * Both are ints, so a swap is not caught at compile time.
     */
    public HomeModule(int homeImage, int image, String title, String desc, boolean isAdded, boolean isLanrarexDependent, ModuleTypes type) {
        this.image = image;
        this.homeImage = homeImage;
        this.title = title;
        this.desc = desc;
        this.isAdded = isAdded;
        this.isLanrarexDependent = isLanrarexDependent;
        this.type = type;
    }

    public int getHomeImage() {
        return homeImage;
    }

    public ModuleTypes getType() {
        return type;
    }

    public int getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public boolean getIsAdded() {
        return isAdded;
    }

    public boolean getIsLanrarexDependent() {
        return isLanrarexDependent;
    }

    public void setHomeImage(int homeImage) {
        this.homeImage = homeImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIsAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }


    /**
     * Names eight module kinds. ADD_MODULES is one of the values, alongside the seven content
     * kinds.
     */
    public enum ModuleTypes {
        HABIT,
        COURSE,
        SLEEP,
        REMOTE,
        CLOCK,
        LANRAREX_2,
        DNA,
        ADD_MODULES
    }
}
