package unnamed;

/** A screen that names its page id (report.protoc.Page) for the usage reports. */
public interface PageTypeProvider {
    int getPageType();
}
