// Stand-in for GraphView's DataPointInterface: the x and y of a data point, as series and custom shapes read them.
package com.jjoe64.graphview.series;

public interface DataPointInterface {
    double getX();

    double getY();
}
