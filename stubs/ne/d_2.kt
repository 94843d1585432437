// Stand-in for a holder of a marker object (shrunken name): not published under this name.
package ne

object d_2 { val i_3 = Any() }
