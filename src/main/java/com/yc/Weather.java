/*
 * Animates and draws one weather element chosen by a type code: types 1 to 3 are falling particles
 * (white dots or slanted grey or green lines), type 4 drifts left and respawns, and type 5 draws a
 * fixed frame. The constructor seeds the state, run advances it each tick and draw renders it, so
 * all three should get the same type code.
 */
package com.yc;

import java.util.Random;

import sevn.android.api.lcdui.Graphics;

//天气系统（雨，雪，光）


public class Weather {

    public static Random random = new Random();
    private boolean direc = true;
    private int nbFrameMax = 0;
    private int currentFrame = 0;
    /**
     * Copied from MainDisp when the object is created, so later changes to the design size don't
     * reach existing particles.
     */
    int GAME_WIDTH = MainDisp.decWidth;
    int GAME_HEIGHT = MainDisp.decHeight;
    int XOFFSET = 0;
    int YOFFSET = 0;
    int XINIT = 0;
    int YINIT = 0;
    protected Games game;

    //用于控制雨和雪的大小及密度
    public int speed_param;
    private int x;
    private int speed;
    private int balance;
    private int moveX;
    private int y;

    //构造函数
    public Weather(int speed, int nbFrameForRun, Games g, int wtType) {
        game = g;
        switch (wtType) {
            case 1:
            case 2:
            case 3:
                nbFrameMax = nbFrameForRun;
                speed_param = speed;
                // With speed_param 10, speed falls in 5 to 10, and balance and moveX fall in 20 to
                // 30.
                x = getRandom(GAME_WIDTH * 2);
                this.speed = getRandom(speed_param / 2) + speed_param / 2;
                balance = getRandom(speed_param) + speed_param + 10;
                moveX = getRandom(speed_param) + speed_param + 10;
                // Starting y runs from half a screen above the top to the bottom edge; with height
                // 320 that is -160 to 320.
                y = -getRandom(GAME_HEIGHT + GAME_HEIGHT / 2) + GAME_HEIGHT;
                direc = false;
                break;
            case 4:
                x = getRandom(480);
                y = getRandom(480);
                break;
            default:
                break;
        }
    }

    public static int getRandom(int bound) {
        // The remainder lies in -bound..bound, so the result is 0..bound inclusive; bound 4 gives
        // 0 to 4.
        return Math.abs(random.nextInt() % (bound + 1));
    }

    public void run(int wtType) {
        switch (wtType) {
            case 1:
            case 2:
            case 3:
                currentFrame++;
                // The particle moves only once every nbFrameMax calls; with nbFrameMax 3, y
                // advances on every third call.
                if (currentFrame == nbFrameMax) {
                    currentFrame = 0;
                    y += speed;
                    // Past the bottom (y above 317 for height 320), the particle respawns above
                    // the top with a new random speed and drift.
                    if (y > GAME_HEIGHT - 3) {
                        x = getRandom(GAME_WIDTH * 2);
                        y = -getRandom(GAME_HEIGHT / 2);
                        speed = getRandom(speed_param / 2) + speed_param / 2;

                        balance = getRandom(speed_param) + speed_param + 10;
                        moveX = getRandom(speed_param) + speed_param + 10;
                        if (getRandom(1) == 0) {
                            direc = false;
                        } else {
                            direc = true;
                        }
                        direc = false;
                    }
                    // moveX rises by 1 per step when direc is true and falls by 8 when it is
                    // false.
                    if (direc)//判断方向
                    {
                        moveX++;
                    } else {
                        moveX -= 8;
                    }
                }
                break;
            case 4:
                x -= 1;
                // Moves one pixel left per call; past -195 it reappears up to 100 pixels beyond
                // nWorkData[10] times gridSize[0].
                if (x < -195) {
                    x = game.nWorkData[10] * game.gridSize[0] + getRandom(100);

                    y = getRandom(game.nWorkData[11] * game.gridSize[1]);
                }
                break;
            default:
                break;
        }

    }

    public void draw(Graphics g, int wtType) {
        g.setClip(0, 0, GAME_WIDTH, GAME_HEIGHT);

        switch (wtType) {
        case 1:
            g.setColor(0xffffff);
            // Particles faster than half of speed_param are drawn as 2x2 dots, and slower ones as
            // single pixels.
            if (speed > speed_param / 2) {
                g.fillRect(XOFFSET + x + moveX, YOFFSET + y, 2, 2);
            } else {
                g.fillRect(XOFFSET + x + moveX, YOFFSET + y, 1, 1);
            }
            break;
        case 2:
            g.setColor(0xB9B9B5);
            g.drawLine(XOFFSET + x + moveX, YOFFSET + y, XOFFSET + x + moveX - 4, YOFFSET + y + 8);
            break;
        case 3:
            g.setColor(0x7B896C);
            g.drawLine(XOFFSET + x + moveX, YOFFSET + y, XOFFSET + x + moveX - 4, YOFFSET + y + 8);
            break;
        case 4: {
            int nWuID = 0;
            for (int i = 0; i < game.nObjItem[1].length; i++) {
                int idObj = game.nObjItem[1][i];

                int nSpeed = game.disp.nObjSpeed[idObj];
                // Bits 4 to 9 of the speed word pick the object; 0x1F0 gives 31. If no item
                // matches, index 0 is used.
                if (((nSpeed >> 4) & 0x3f) == 31)
                {
                    nWuID = i;
                    break;
                }

            }

            game.disp.drawFrame(g, game.disp. nObjPos[game.nObjItem[1][nWuID]][0],
                    x + game.nWorkData[6], y + game.nWorkData[7]
                    , game.nGameStatus[0], -1, game.nWorkClip);

            break;
        }
        case 5: {
            int nYangGuangID = 0;
            for (int i = 0; i < game.nObjItem[1].length; i++) {
                int idObj = game.nObjItem[1][i];

                int nSpeed = game.disp.nObjSpeed[idObj];
                if (((nSpeed >> 4) & 0x3f) == 30) //阳光
                {
                    nYangGuangID = i;
                    break;
                }

            }

            game.disp.drawFrame(g, game.disp. nObjPos[game.nObjItem[1][nYangGuangID]][0],
                    game.disp.decWidth, 0
                    , game.nGameStatus[0], -1, game.nWorkClip);

            break;
        }

        default:

            break;
        }
    }

}
