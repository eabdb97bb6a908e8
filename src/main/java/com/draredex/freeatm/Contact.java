/*
 * Holds one stored message entry made of an id, message text, date, status and count, with plain
 * getters and setters.
 */
package com.draredex.freeatm;

public class Contact {
    
    //private variables
    int _id;
    String _message; 
    String date;
    String status;
    String count;
   // Empty constructor
    public Contact(){
         
    }
    // constructor
    public Contact(int id, String message,String date,String status,String count){
        // Used when saving a new notification message; ForgotP passes "0" for both status and
        // count.
        this._id = id;
        this._message = message;
        this.date=date;
        this.status=status;
        this.count=count;
    }
     
    // constructor
    public Contact(int id,String status,String count){
        // Leaves the message and date null, for entries that carry only id, status and count.
        this._id = id;
        this.status=status;
        this.count=count;
    }
    // constructor
    public Contact(int id,String count){
        // Only id and count are set; message, date and status stay null.
        this._id = id;
        this.count=count;
    }
    // getting ID
    public int getID(){
        return this._id;
    }
     
    // setting id
    public void setID(int id){
        this._id = id;
    }
     
    // getting message
    public String getName(){
        // getName and setName read and write the message text; there is no separate name field.
        return this._message;
    }
     
    // setting message
    public void setName(String message){
        this._message = message;
    }
     
    // getting date
    public String getDate(){
        return this.date;
    }
     
    // setting date
    public void setDate(String date){
        this.date = date;
    }
     
    // getting status
    public String getStatus(){
        return this.status;
    }
     
    // setting status
    public void setStatus(String status){
        this.status = status;
    }
    // getting count
    public String getCount(){
        return this.count;
    }
     
    // setting count
    public void setCount(String count){
        this.count = count;
    }

}
