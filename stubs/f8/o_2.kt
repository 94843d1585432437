// Stand-in for an object constructor interface (shrunken name): not published under this name.
package f8

interface o_2<T> { fun n(): T }
