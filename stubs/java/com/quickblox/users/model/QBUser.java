/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.users.model.QBUser): the credentials of a chat
 * user (login and password as the back end handed them out; the id once a session told it).
 */
package com.quickblox.users.model;

import java.io.Serializable;

public class QBUser implements Serializable {

    private Integer id;
    private String login;
    private String password;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "QBUser{id=" + id + ", login='" + login + "'}";
    }
}
