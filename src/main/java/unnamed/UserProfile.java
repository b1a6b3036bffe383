package unnamed;

/** What the server keeps of an account beyond its name: the user profile. */
public class UserProfile {
    public int userId;
    public String nickname;
}
