// Stand-in for Google Play Games (com.google.android.gms.games.PlayersClient): the current player of the signed-in account,
// with id and name from the system properties stub.google.playerId and stub.google.playerName.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {

    public Task<Player> getCurrentPlayer() {
        final String id = System.getProperty("stub.google.playerId", "g08123456789012345678");
        final String name = System.getProperty("stub.google.playerName", "StubPlayer");
        return Tasks.<Player>forResult(new Player() {
            public String getPlayerId() {
                return id;
            }

            public String getDisplayName() {
                return name;
            }
        });
    }
}
