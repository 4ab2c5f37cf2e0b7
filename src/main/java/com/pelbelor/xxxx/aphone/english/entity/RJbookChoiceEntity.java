package com.pelbelor.xxxx.aphone.english.entity;

import java.util.List;

/**
 * The user's choice of 人教 (PR) textbook (request 469): the reader account and the book.
 */
public class RJbookChoiceEntity {

    public List<RJbook> rj_book_choice;

    public static class RJbook {
        public String rj_uid;
        public String book_id;
    }
}
