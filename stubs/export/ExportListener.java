package export;

/**
 * Stand-in for the exporter library's listener: the export started, wrote a file, or failed.
 */
public interface ExportListener {
    void onStart();

    void onCompleted(String filePath);

    void onError(Exception e);
}
