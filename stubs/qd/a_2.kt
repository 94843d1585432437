// Stand-in for a charsets holder (shrunken name): not published under this name.
package qd

object a_2 { val a = Charsets.UTF_8 }
