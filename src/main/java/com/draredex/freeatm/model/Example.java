package com.draredex.freeatm.model;

/**
 * Reply of alarmfinal.php (API/gitapi.java); nothing reads a member of it.
 */
public class Example {

}
