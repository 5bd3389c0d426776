/*
 * A mutable holder with no behaviour. Each coordinate is kept twice, as a double and as text, both
 * for the located or typed values and again for the converted ones. The remaining fields carry the
 * fix's accuracy, its time as a number and as text, the GPS status and two flags.
 */
package squareToggleButton;

/**
 * One coordinate point: the current fix of LocationActivity, the point typed on the convert page,
 * and a row of table Coordinate in coordinate_database.db (see coordinate.CoordinateDao for the
 * columns). x (longitude), y (latitude) and altitude hold the point as located or typed; the
 * converted fields hold the same point in WGS-84, from the GPS provider or converted before saving.
 */
public class ArticleItem {
    public long id;
    public long groupId;
    public String name;
    public String address;
    public double x;
    public double y;
    public double altitude;
    public String longitudeStr;
    public String latitudeStr;
    public String altitudeStr;
    public double convertedLongitude;
    public double convertedLatitude;
    public double convertedAltitude;
    public String convertedLongitudeStr;
    public String convertedLatitudeStr;
    public String convertedAltitudeStr;
    // -1 until a fix has given an accuracy
    public double accuracy = -1.0;
    public long time;
    public String timeText;
    public int gpsStatus;
    public boolean converted;
    public boolean edited;
}
