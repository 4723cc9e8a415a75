package com.vellato;

/**
 * One risky app found by the security scan: its package, the summed score of its requested
 * permissions and its risk type (3 high, 2 average), as the privacy detail screen takes them.
 */
public class ScanEntry {

    private final String pkgName;
    private final int score;
    private final int type;

    public ScanEntry(String pkgName, int score, int type) {
        this.pkgName = pkgName;
        this.score = score;
        this.type = type;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getScore() {
        return score;
    }

    public int getType() {
        return type;
    }
}
