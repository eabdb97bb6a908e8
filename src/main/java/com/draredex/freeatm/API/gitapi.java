/*
 * Retrofit interface that POSTs a form-encoded user value to alarmfinal.php and delivers the
 * parsed Example response asynchronously to the callback.
 */
package com.draredex.freeatm.API;

import com.draredex.freeatm.model.Example;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface  gitapi
{
    /**
     * Retrofit requires FormUrlEncoded for any Field parameter, so removing it makes the method
     * invalid.
     */
    @FormUrlEncoded
    @POST("/alarmfinal.php")
    void getalarmfinalphp(@Field("user") String user, Callback<Example> resp);


}
