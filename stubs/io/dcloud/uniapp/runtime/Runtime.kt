// Stand-in for the host runtime's pages, elements, events and activity callbacks.
package io.dcloud.uniapp.runtime

import android.view.View
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uts.UTSArray

open class UniPage(val pageNode: PageNode = PageNode()) {
	val dialogPages = UTSArray<UniPage>()
	var getDialogPages: (() -> UTSArray<UniPage>)? = { dialogPages }
	var getElementById: ((id: String) -> UniElement?)? = { pageNode.getElementById(it) }
}

open class UniElement {
	var id: String? = null
	val childNodes = mutableListOf<UniElement>()
	val firstChild: UniElement?
		get() = childNodes.firstOrNull()
	private var parentElement: UniElement? = null

	fun getParentElement(): UniElement? = parentElement

	fun appendChild(child: UniElement) {
		child.parentElement = this
		childNodes.add(child)
	}
}

interface IUniNativeElement

open class UniViewElementImpl(val data: INodeData, val pageNode: PageNode) : UniElement() {
	open val tagName: String
		get() = "view"
	open val nodeName: String
		get() = tagName
}

/** The element of a native-view: it shows the Android view bound to it. */
open class UniNativeViewElement(data: INodeData, pageNode: PageNode) : UniViewElementImpl(data, pageNode), IUniNativeElement {
	override val tagName: String
		get() = "native-view"
	private var view: View? = null

	fun bindAndroidView(view: View) {
		this.view = view
	}

	fun getAndroidView(): View? = view
}

/** Fired once a native-view's element exists, so its Android view can be bound. */
open class UniNativeViewInitEvent(val element: UniNativeViewElement)

open class UniCustomEvent<T>(val type: String, val detail: T)

open class UniActivityParams

open class UniActivityLifeCycleCallback {
	open fun onResume(params: UniActivityParams) {}
}
