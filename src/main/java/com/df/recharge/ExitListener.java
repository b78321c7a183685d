/*
 * A single no-argument callback through which a caller learns the game is exiting.
 */
package com.df.recharge;

public interface ExitListener {
    void onExitGame();
}
