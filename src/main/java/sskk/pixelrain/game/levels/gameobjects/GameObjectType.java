/*
 * Shape kinds that a GameObject can be tagged with through setTypeEnum.
 */
package sskk.pixelrain.game.levels.gameobjects;

public enum GameObjectType
{
    BAR,
    BAR2DIV,
    BAR3DIV,
    BLOCK,
    CIRCLE,
    GROUND,
    HEXA,
    HEXAFAT,
    L,
    S,
    SQUARE,
    T,
    DIAMOND,
    COIN,
    Z
}
