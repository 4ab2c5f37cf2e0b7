package zhl.common.share;

/**
 * One thing to share: a page with its title and text.
 */
public class SocializeShareEntity {
    public String title;
    public String content;
    public String share_url;
}
