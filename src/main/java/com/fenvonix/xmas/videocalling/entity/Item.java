package com.fenvonix.xmas.videocalling.entity;

/**
 * A character of the list: its name, icon, phone number, kind and whether its call is premium.
 */
public class Item {
    private String name;
    private int image;
    private String phone;
    private String kind;
    private boolean premium;

    /**
     * Each value is stored as given, without checks, so name or phone may be null; there are no
     * setters.
     */
    public Item(String name, int image, String phone, String kind, boolean premium) {
        this.name = name;
        this.image = image;
        this.phone = phone;
        this.kind = kind;
        this.premium = premium;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isPremium() {
        return premium;
    }
}
