package unnamed;

/**
 * What the web cache knows of a stored resource. expires is a time in ms.
 */
public class WebResourceInfo {
    public long expires;
    public String url;
    public String lastModified;
    public String etag;
    public String mimeType;
    public String encoding;
}
