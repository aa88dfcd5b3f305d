package app.activation;

import p3.d_2;

/**
 * A plain holder. Fields are public and stay at Java defaults until assigned.
 */
public final class ChartSample
{
    public d_2 source;
    public int index;
    public float value;
}
