/*
 * Holds a book id and its list of tracks, each track carrying a word id, unit name, page index,
 * text and a list of float durations, with plain getters and setters. Tracks compare by word id
 * alone, ignoring case, so collections that rely on equals and hashCode treat two tracks with the
 * same word id as one, whatever their other fields hold.
 */
package com.velvalix.frame.diandu.event;

import java.util.List;

public class ClickReadInfo {

    private String book_id;
    private List<TracksBean> tracks;

    public String getBook_id() {
        return book_id;
    }

    public List<TracksBean> getTracks() {
        return tracks;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setTracks(List<TracksBean> tracks) {
        this.tracks = tracks;
    }

    public static class TracksBean {

        private String wordId;
        private String unit_name;
        private int pageIndex;
        private String track_txt;
        private List<Float> durations;


        /**
         * Only objects of exactly the TracksBean class are compared, so a subclass instance never
         * equals a TracksBean. A null wordId on either side gives false, so a track with no word
         * id is not equal even to itself.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj.getClass() == getClass()) {
                TracksBean tosd = (TracksBean) obj;
                if (tosd.getWord_id() == null || this.wordId == null) {
                    return false;
                } else {
                    boolean iseq = this.wordId.equalsIgnoreCase(tosd.getWord_id());
                    return iseq;
                }
            } else {
                return false;
            }
        }

        public List<Float> getDurations() {
            return durations;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public String getTrack_txt() {
            return track_txt;
        }

        public String getUnit_name() {
            return unit_name;
        }


        public String getWord_id() {
            return wordId;
        }

        /**
         * When wordId is a decimal int string the hash is that number, so "42" gives 42.
         * Otherwise a case-insensitive hash of wordId is used, and 0 when it is null.
         */
        @Override
        public int hashCode() {
            if (this.wordId == null) {
                return 0;
            }
            try {
                int hc = Integer.valueOf(this.wordId);
                return hc;
            } catch (NumberFormatException e) {
                int hc = 0;
                for (int i = 0; i < this.wordId.length(); i++) {
                    // Folding each char to upper and then lower case makes chars that
                    // equalsIgnoreCase matches hash alike: "Ab" and "aB" both fold to 'a','b',
                    // giving 31*97+98 = 3105.
                    hc = 31 * hc + Character.toLowerCase(Character.toUpperCase(this.wordId.charAt(i)));
                }
                return hc;
            }
        }

        public void setDurations(List<Float> durations) {
            this.durations = durations;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setTrack_txt(String track_txt) {
            this.track_txt = track_txt;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public void setWord_id(String wordId) {
            this.wordId = wordId;
        }
    }
}
