// Stand-in for the array-dimension entry that Apache POI's hpsf Array keeps package-private; the
// byte-array constructor of app.core.AlertDialogBuilder (kind 9) fills one per dimension.
package dimension;

public class DimensionEntry {
    public long size;
}
