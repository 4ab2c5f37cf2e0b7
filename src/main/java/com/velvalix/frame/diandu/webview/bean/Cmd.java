package com.velvalix.frame.diandu.webview.bean;

/**
 * A command the H5 page sends through prompt(): its name and the fields the commands carry.
 */
public class Cmd {
    public String command;
    public WordsGather wordsGather;
    public String en_version;
    public String xueke;
    public String book_id;
    public String catalog_id;
    public String[] message_name;

    /**
     * A toolbar menu of the page: id, action ("hide" leaves it out), title and colours.
     */
    public static class Menu {
        public String id;
        public String action;
        public String name;
        public String foregroundcolor;
        public String backgroundcolor;
        public boolean strokeStyle;
    }
}
