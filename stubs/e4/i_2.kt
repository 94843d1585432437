// Stand-in for the owner of a viewpager2 pager (shrunken name): not published under this name.
package e4

class i_2(val e: android.view.View)
