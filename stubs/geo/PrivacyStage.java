// Stand-in for an internal type of the AMap location SDK (com.amap.api:location), which no registry serves:
// only the members that the SDK code copied into app.location.LocationHelper uses.
package geo;

/** The outcome of the privacy-compliance check, in the order of LocationHelper's messages. */
public enum PrivacyStage {
    SHOW_UNKNOWN, NOT_SHOWN, CONTAIN_UNKNOWN, NOT_CONTAINED, AGREE_UNKNOWN, NOT_AGREED, INVALID_KEY, INVALID_ARGUMENT,
    SUCCESS
}
