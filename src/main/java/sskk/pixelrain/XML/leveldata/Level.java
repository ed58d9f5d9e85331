/*
 * Holds one level's catalogue entry (name, group, number, raw resource name, guide id, checked and
 * locked flags, seed, display number) and loads that level's XML into a LevelData when asked.
 * openLevel looks up the raw resource name as a "raw" resource in the "sskk.pixelrain.framework"
 * package. Only when the lookup succeeds does it open the resource and pass it to
 * XMLHandlerLevel.parseThis; otherwise it logs an error and levelData is left as it was. Set the
 * raw resource name before calling openLevel, and expect getLevelData to return null until an open
 * has succeeded.
 */
package sskk.pixelrain.XML.leveldata;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;

import sskk.pixelrain.Util.sskkAndroidLog;

public class Level implements LevelInterface {

    private String levelName = null;
    private int levelGroup = 0;
    private int levelNumber = 0;
    private String levelRawNameFile = null;
    private String youtubeGuideId = null;
    private LevelData levelData;
    /**
     * Set once in the constructor; openLevel needs it to look up and open the raw resource.
     */
    private Context context;
    private boolean checked = false;
    private boolean locked = false;
    private long seedValue = 0;
    private int numLevelDisplay = 0;


    public Level(Context context) {
        super();
        this.context = context;
    }

    public LevelData getLevelData() {
        return levelData;
    }

    /**
     * @return the levelName
     */
    public String getLevelName() {
        return levelName;
    }

    /**
     * @param levelName the levelName to set
     */
    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * @return the levelGroup
     */
    public int getLevelGroup() {
        return levelGroup;
    }

    /**
     * @param levelGroup the levelGroup to set
     */
    public void setLevelGroup(int levelGroup) {
        this.levelGroup = levelGroup;
    }

    /**
     * @return the levelNumber
     */
    public int getLevelNumber() {
        return levelNumber;
    }

    /**
     * @param levelNumber the levelNumber to set
     */
    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    /**
     * @return the levelRawNameFile
     */
    public String getLevelRawNameFile() {
        return levelRawNameFile;
    }

    /**
     * @param levelRawNameFile the levelRawNameFile to set
     */
    public void setLevelRawNameFile(String levelRawNameFile) {
        this.levelRawNameFile = levelRawNameFile;
    }


    public String getYoutubeGuideId() {
        return youtubeGuideId;
    }

    public void setYoutubeGuideId(String youtubeGuideId) {
        this.youtubeGuideId = youtubeGuideId;
    }

    public Level openLevel() throws Exception {

        int id = context.getResources()
                .getIdentifier(levelRawNameFile, "raw",
                        "sskk.pixelrain.framework");
        // getIdentifier returns 0 when no resource of that name and type exists, so a missing file
        // is only logged and nothing is parsed.
        if (id != 0) {
            getParsedXML(id, context);
        }
        else {
            sskkAndroidLog.eLog("PixelRain", "didn't find the ressource Level : " + levelRawNameFile);
        }

        // Returns this even when the resource was not found, so callers must check getLevelData
        // for null instead of relying on an exception.
        return this;
    }

    private void getParsedXML(int id, Context context) throws Exception {
        InputStream in = null;

        in = context.getResources().openRawResource(id);
        try {
            levelData = XMLHandlerLevel.parseThis(new InputSource(in));
        } finally {
            in.close();
        }
    }


    /**
     * Reads until read returns -1, at most 4096 bytes per call, and appends each chunk. For
     * example, a 10000-byte stream can arrive as 4096, 4096 and 1808 bytes. The bytes are turned
     * into text with ByteArrayOutputStream.toString, which uses the platform default charset, and
     * the input stream is not closed here.
     */
    public static String slurp(final InputStream is) throws IOException {

        final int bufferSize = 4096;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        final byte[] b = new byte[bufferSize];
        for (int n; (n = is.read(b)) != -1; ) {
            out.write(b, 0, n);
        }

        return out.toString();
    }

    @Override
    public String toString() {
        String string = "\t\t******\n";

        string += "\t\tlevel number : " + levelNumber + "\n";
        string += "\t\tlevelname : " + levelName + "\n";
        string += "\t\tlevel group : " + levelGroup + "\n";
        string += "\t\tgroup rawlevels : " + levelRawNameFile + "\n";

        // Shows "no such file" while levelData is null, that is, before openLevel or after it
        // failed to find the resource.
        string += "\t\tlevel Data : " + (levelData != null ? levelData.toString() : "no such file") + "\n";
        string += "\t\t******\n";

        return string;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setNumLevelDisplay(int numLevelDisplay) {
        this.numLevelDisplay = numLevelDisplay;
    }

    @Override
    public int getNumLevelDisplay() {
        return numLevelDisplay;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setSeedValue(long seedValue) {
        this.seedValue = seedValue;
    }

    @Override
    public long getSeedValue() {
        return seedValue;
    }

}
