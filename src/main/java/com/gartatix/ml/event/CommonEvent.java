/*
 * A three-step progress callback. end receives the list of result strings once the batch is over.
 */
package com.gartatix.ml.event;

import java.util.List;

/**
 * Progress of a batch picture upload: start, each uploaded picture, and the end with the URLs.
 */
public interface CommonEvent {

    void start();

    void successful();

    void end(List<String> result);
}
