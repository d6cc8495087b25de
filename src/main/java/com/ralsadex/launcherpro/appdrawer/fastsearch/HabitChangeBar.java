package com.ralsadex.launcherpro.appdrawer.fastsearch;

/** The user's hand habit for the drawer: the index strip sits on the left for the left hand. */
public class HabitChangeBar {
    /** false (the right hand) until the user changes it. */
    public static boolean isLeftHand;
}
