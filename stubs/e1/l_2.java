// Compile-level stand-in for the AndroidX lifecycle event enum, used only by a library branch of app.dispatch.DispatchTask (kind 4).
package e1;

public enum l_2 {
    ON_PAUSE,
    ON_STOP
}
