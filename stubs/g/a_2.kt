// Stand-in for androidx activity's result callback: only in Google's repository.
package g

interface a_2<T> { fun b(result: T) }
