// Stand-in for Google Play Games (com.google.android.gms.games.Player): the current player.
package com.google.android.gms.games;

public interface Player {
    String getPlayerId();

    String getDisplayName();
}
