package zhl.common.base;

/**
 * The name the other app of the maker gives ActivityMarker.
 */
public class BaseContextActivity extends ActivityMarker {
}
