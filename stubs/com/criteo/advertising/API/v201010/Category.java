/*
 * Stand-in for the Criteo advertiser SOAP client v201010 (not served by any registry): a plain
 * stand-in that lets the project's code run and calls nothing on the network.
 */
package com.criteo.advertising.API.v201010;

public class Category {

    private int categoryID;

    public int getCategoryID() {
        return categoryID;
    }

    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }

    private double avgPrice;

    public double getAvgPrice() {
        return avgPrice;
    }

    private int numberOfProducts;

    public int getNumberOfProducts() {
        return numberOfProducts;
    }

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }
}
