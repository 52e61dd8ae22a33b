/*
 * Maps a word recognition result: a direction int, a log_id long, a count, and a list of
 * WordsResultBean entries that each carry one words string. Unlike the other beans it does not
 * implement Serializable. The count is stored apart from the list, and the bean does not check
 * that they agree.
 */
package com.prideno.guoguo.bean;

import java.util.List;

public class WordOcrBean {

    /**
     * direction : 3
     * log_id : 758509586661926272
     * words_result : [{"words":" 东方快递"},{"words":" 大大大大三大三D"},{"words":"三五七广告"},{"words":"圆通速递"}]
     * words_result_num : 4
     */

    public int direction;
    /**
     * A long, because an id like the sample above has eighteen digits: far past int's maximum of
     * 2,147,483,647, but within long's range.
     */
    public long log_id;
    public int words_result_num;
    /**
     * Null until set. Its size is not tied to words_result_num.
     */
    public List<WordsResultBean> words_result;

    public int getDirection() {
        return direction;
    }

    public long getLog_id() {
        return log_id;
    }

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public void setWords_result(List<WordsResultBean> words_result) {
        this.words_result = words_result;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    public static class WordsResultBean {
        /**
         * words :  东方快递
         */

        public String words;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        /**
         * Prints the words value inside single quotes. A null words prints as null, with the
         * quotes still around it.
         */
        @Override
        public String toString() {
            return "WordsResultBean{" +
                    "words='" + words + '\'' +
                    '}';
        }
    }
}
