/*
 * Contract for a level entry: raw resource name, opening into LevelData, display number and seed
 * value.
 */
package sskk.pixelrain.XML.leveldata;

public interface LevelInterface {

    public String getLevelRawNameFile();

    public LevelData getLevelData();

    /** returns itself for convenience reasons */
    public LevelInterface openLevel() throws Exception;

    public int getNumLevelDisplay();

    public long getSeedValue();

}
