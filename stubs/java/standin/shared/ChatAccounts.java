/*
 * Stand-in (not the app's code): the store that the back-end stand-in and the chat stand-in share.
 * The back end creates a chat account (id, login, password) for each user it signs up; the chat
 * stand-in accepts a session and a chat login only for the accounts held here.
 */
package standin.shared;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChatAccounts {

    public static final class Account {
        public final int id;
        public final String login;
        public final String password;
        public String fullName;

        Account(int id, String login, String password) {
            this.id = id;
            this.login = login;
            this.password = password;
        }
    }

    private static final Map<Integer, Account> BY_ID = new LinkedHashMap<>();
    private static int nextId = 1000;

    private ChatAccounts() {
    }

    /** Creates an account with a new id; the login must not be taken. */
    public static synchronized Account create(String login, String password) {
        if (find(login) != null) {
            throw new IllegalArgumentException("chat login taken: " + login);
        }
        Account account = new Account(nextId++, login, password);
        BY_ID.put(account.id, account);
        return account;
    }

    public static synchronized Account find(String login) {
        for (Account account : BY_ID.values()) {
            if (account.login.equals(login)) {
                return account;
            }
        }
        return null;
    }

    public static synchronized Account byId(int id) {
        return BY_ID.get(id);
    }

    /** The account whose login and password match, or null. */
    public static synchronized Account authenticate(String login, String password) {
        Account account = find(login);
        return account != null && account.password.equals(password) ? account : null;
    }

    public static synchronized List<Account> all() {
        return new ArrayList<>(BY_ID.values());
    }
}
