// Stand-in for an internal type of the AMap location SDK (com.amap.api:location), which no registry serves:
// only the members that the SDK code copied into app.location.LocationHelper uses.
package locale;

/** The language of the address texts: 3 is English. */
public class LocaleConfig {
    public int languageType;
}
