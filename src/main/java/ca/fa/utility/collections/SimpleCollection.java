package ca.fa.utility.collections;

import java.util.ArrayList;

/**
 * A simple ordered collection of elements that keeps duplicates. It can be serialized when its elements can be.
 *
 * @param <T> The type of the elements held in the collection.
 */
public class SimpleCollection<T> extends ArrayList<T> {

    /**
     * Changing this value makes previously serialized collections unreadable.
     */
    private static final long serialVersionUID = 1L; //Parameter used to serialize objects of this class
}
