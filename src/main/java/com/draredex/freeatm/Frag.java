/*
 * Plain holder for an item's name, price, image link, package name and status, read and written
 * through getters and setters.
 */
package com.draredex.freeatm;

public class Frag {
	 
    //private variables
    String price,img_link,packagename,status,name;
     
    // Empty constructor
    public Frag(){
         
    }

    /**
     * Sets only name and status; price, image link and package name stay null.
     */
    public Frag(String name,String status){
         
        this.name=name;
        this.status=status;
      
    }
   
    /**
     * The parameters are not in field order: name comes first, then price, image link, package
     * name and status.
     */
    public Frag(String name, String price,String img,String packagename,String status){
        this.price = price;
        this.name=name;
        this.img_link=img;
        this.packagename=packagename;
        this.status=status;
      
    }
     

    // getting price
    public String getPrice(){
        return this.price;
    }
     
    // setting price
    public void setPrice(String price){
        this.price = price;
    }
     
    // getting name
    public String getName(){
        return this.name;
    }
     
    // setting name
    public void setName(String name){
        this.name = name;
    }
   
    // getting image link
    public String getImg_Link(){
        return this.img_link;
    }
     
    // setting image link
    public void setImg_Link(String img){
        this.img_link = img;
    }
    // getting package name
    public String getPackage(){
        // getPackage and setPackage work on the packagename field.
        return this.packagename;
    }
     
    // setting package name
    public void setPackage(String packagename){
        this.packagename = packagename;
    }
    // getting status
    public String getStatus(){
        return this.status;
    }
     
    // setting status
    public void setStatus(String status){
        this.status = status;
    }
    
}
