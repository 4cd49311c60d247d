package com.fennotix.sdk.framework.album;

/**
 * Holds the most pictures the help centre's picker may pick at once (set before the help centre opens).
 */
public class AlbumPickActivity {

    public static int picNums = 1;
}
