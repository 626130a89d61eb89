/*
 * Serializable data holder whose fields follow the layout of a JSON DNS response: a status code,
 * the TC, RD, RA, AD and CD header flags, a comment, and lists of question and answer records held
 * in the two nested static classes. Every class here is Serializable so the whole tree can be
 * serialized together, provided the list objects themselves are serializable.
 */
package com.lanvelor.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM derives one from the
 * class shape and any field change makes previously serialized data unreadable.
 */
public class GDNS_Root implements Serializable{

    /**
     * Starts at -1, which no DNS response code uses since those are zero or greater, so -1 shows
     * that no status was ever set.
     */
    private int Status = -1;
    private boolean TC;
    private boolean RD;
    private boolean RA;
    private boolean AD;
    private boolean CD;
    private String Comment;
    private List<QuestionBean> Question;
    private List<AnswerBean> Answer;

    public List<AnswerBean> getAnswer() {
        return Answer;
    }

    public String getComment() {
        return Comment;
    }

    public List<QuestionBean> getQuestion() {
        return Question;
    }

    public int getStatus() {
        return Status;
    }

    public boolean isAD() {
        return AD;
    }

    public boolean isCD() {
        return CD;
    }

    public boolean isRA() {
        return RA;
    }

    public boolean isRD() {
        return RD;
    }

    public boolean isTC() {
        return TC;
    }

    public void setAD(boolean AD) {
        this.AD = AD;
    }

    public void setAnswer(List<AnswerBean> answer) {
        Answer = answer;
    }

    public void setCD(boolean CD) {
        this.CD = CD;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public void setQuestion(List<QuestionBean> question) {
        Question = question;
    }

    public void setRA(boolean RA) {
        this.RA = RA;
    }

    public void setRD(boolean RD) {
        this.RD = RD;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setTC(boolean TC) {
        this.TC = TC;
    }

    public static class QuestionBean implements Serializable{

        private String name;
        private int type;

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class AnswerBean implements Serializable{

        private String name;
        private int type;
        /**
         * TTL is the record's time to live in seconds and data its value as text, for example an
         * address for a type 1 record.
         */
        private int TTL;
        private String data;

        public String getData() {
            return data;
        }

        public String getName() {
            return name;
        }

        public int getTTL() {
            return TTL;
        }

        public int getType() {
            return type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTTL(int TTL) {
            this.TTL = TTL;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
