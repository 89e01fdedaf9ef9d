/*
 * A pet object bound to a game; reset copies the player's petId and sets level 1.
 */
package com.yc;

/**
 * 动物类
 */
public class XPet extends XObj {

    public MainDisp disp;

    public XPet(Games g) {
        super(g);
        disp = g.disp;
        init(true);
    }

    @Override
    void reset() {

        nByteData[13] = game.player.petId;


        setLevel(1, 1, 0, false);
    }


}
