// Stand-in for an AppCompat night-mode manager that a broadcast prompts to re-apply the mode.
package b1;

public interface i_2 {
    void i();
}
