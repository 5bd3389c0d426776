// Stand-in for an internal type of the AMap location SDK (com.amap.api:location), which no registry serves:
// only the members that the SDK code copied into app.location.LocationHelper uses.
package geo;

/** The switch table of the privacy check: the case number of each PrivacyStage, by ordinal. */
public final class PrivacySwitchMap {
    private PrivacySwitchMap() {
    }

    public static final int[] STAGE_CASES = new int[PrivacyStage.values().length];

    static {
        for (PrivacyStage stage : PrivacyStage.values()) {
            STAGE_CASES[stage.ordinal()] = stage.ordinal() + 1;
        }
    }
}
