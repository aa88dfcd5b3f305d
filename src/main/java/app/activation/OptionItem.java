/*
 * Pairs a display label with a code; toString yields the label for list widgets, and two items are
 * equal only when both label and code match.
 */
package app.activation;

public final class OptionItem {
    public String label, code;

    @Override
    public final String toString() {
        return label;
    }


    @Override
    public final boolean equals(Object other) {
        if (other instanceof OptionItem) {
            final OptionItem optionItem = (OptionItem) other;
            return optionItem.label.equals(label) && optionItem.code.equals(code);
        } else return false;
    }

}
