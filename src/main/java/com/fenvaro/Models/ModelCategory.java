/*
 * Mutable bean used both for a category row and for a cart row: Categories fills the id, name,
 * image and description, while AddCartList fills product code, price, description, both images and
 * quantity. Every String field starts as "", so a getter returns "" rather than null until a
 * setter stores something else.
 */
package com.fenvaro.Models;

public class ModelCategory {
    private String Image = "";
    private String Name = "";
    private String Price = "";
    private String CategoryID = "";
    private String ShareLink = "";
    private String ProductID = "";
    private String ProductCode = "";
    private String Code = "";
    private String Description = "";
    /**
     * AddCartList stores cursor column 4 here and column 5 in Image, so the two fields hold
     * separate columns of the same cart row.
     */
    private String RealImage = "";
    private boolean Selected = false;
    /**
     * Kept as text; AddCartList reads "" as quantity 1, keeps it at 1 or more when editing, and
     * parses it with Integer.valueOf at checkout.
     */
    private String Quantity = "";

    public String getShareLink() {
        return ShareLink;
    }

    public void setShareLink(String shareLink) {
        ShareLink = shareLink;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getRealImage() {
        return RealImage;
    }

    public void setRealImage(String realImage) {
        RealImage = realImage;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }
}
