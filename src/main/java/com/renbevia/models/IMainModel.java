package com.renbevia.models;

/**
 * A lobby API answer with a "status" ("ok" on success).
 */
public interface IMainModel {

    String getStatus();

    void setStatus(String status);
}
