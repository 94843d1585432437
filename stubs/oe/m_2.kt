// Stand-in for a value holder (shrunken name): not published under this name.
package oe

class m_2(val a: Any?)
