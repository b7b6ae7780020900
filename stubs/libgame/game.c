/* Stand-in for libgame.so, the cocos2d-x native game that mobilegame loads in its static block.
 * It is empty: the game's part is played by the Java stand-in Cocos2dxHelper, which keeps what
 * the app hands to native code. */
