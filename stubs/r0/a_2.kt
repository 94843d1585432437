// Stand-in for Google Play Billing's flow params part built with an int (shrunken name): the library is only in Google's repository.
package r0

class a_2(kind: Int)
